package com.example.smoothlook.mixin;

import com.example.smoothlook.client.SmoothLookState;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
public abstract class EntityLookMixin {
    /**
     * Injected at HEAD so cancelling skips the whole original look update.
     */
    @Inject(method = "method_5872(DD)V", at = @At("HEAD"), cancellable = true)
    private void smoothlook$buffer(double cursorDeltaX, double cursorDeltaY, CallbackInfo ci) {
        try {
        if (SmoothLookState.applying) return; // allow our own application to pass through
        if (!SmoothLookState.isEnabled()) return; // normal behavior when disabled

        class_310 mc = class_310.method_1551();
        if (mc == null) return;
        // Only affect the local player
        if ((Object)this != mc.field_1724) return;

        // Buffer raw input and cancel immediate camera update
        SmoothLookState.addBuffer(cursorDeltaX, cursorDeltaY);
        // Movement reaches the camera only later, through the HUD render path with applying set.
        ci.cancel();
        } catch (Throwable ignored) {
            // Never crash the client on mixin path
        }
    }
}
