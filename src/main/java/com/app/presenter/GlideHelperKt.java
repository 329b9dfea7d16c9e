/*
 * Static shortcuts to Glide's singleton and to a context's request manager, cast to the app's
 * typed GlideRequestManager.
 */
package com.app.presenter;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideHelperKt {
   public static Glide getGlide(Context context) {
      Glide glide = Glide.get(context);
      return glide;
   }

   public static GlideRequestManager getGlideRequestManager(Context context) {
      return (GlideRequestManager)Glide.with(context);
   }
}
