/*
 * Holds the mod id and shared logger, which client code uses to report caught failures, and logs
 * one line on initialization.
 */
package com.example.smoothlook;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmoothLook implements ModInitializer {

    public static final String MOD_ID = "smoothlook";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("SmoothLook initialized.");
    }
}
