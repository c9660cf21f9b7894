package com.briretec.user4.musicideo;

/**
 * A colour effect for VideoSurfaceView: the fragment shader drawing each video frame.
 */
public interface VideoFilter {
    /** Start of every filter's shader: the video frame as an external texture. */
    String HEADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n";

    String getShader();
}
