/*
 * Built by the mod loader with its loading context, it registers UnbindConfig.SPEC as a CLIENT
 * config and exposes the id and a logger that client code uses.
 */
package com.brirenex.unbind;

import com.mojang.logging.LogUtils;
import com.brirenex.unbind.client.UnbindConfig;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Mod entry point: registers the client config.
 */
@Mod(UnbindMod.MODID)
public class UnbindMod {

    public static final String MODID = "unbind";
    public static final Logger LOGGER = LogUtils.getLogger();

    public UnbindMod(FMLJavaModLoadingContext context) {
        context.registerConfig(ModConfig.Type.CLIENT, UnbindConfig.SPEC);
    }
}
