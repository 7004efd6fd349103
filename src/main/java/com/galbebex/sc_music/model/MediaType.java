/*
 * Two media sources: MEDIA and SOUND_CLOUD.
 */
package com.galbebex.sc_music.model;

public enum MediaType {
    MEDIA,
    SOUND_CLOUD
}
