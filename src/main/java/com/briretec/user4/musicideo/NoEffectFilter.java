/*
 * Builds a fragment shader that writes each texel of the external video texture unchanged, so
 * frames are drawn with no effect.
 */
package com.briretec.user4.musicideo;

/** The frame as it is. */
public class NoEffectFilter implements VideoFilter {
    @Override
    public String getShader() {
        return HEADER
                + "void main() {\n"
                + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                + "}\n";
    }
}
