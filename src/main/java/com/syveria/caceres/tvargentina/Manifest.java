/*
 * Holds the media content control permission name as a constant.
 */
package com.syveria.caceres.tvargentina;

public final class Manifest {
    public static final class permission {
        public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
    }
}
