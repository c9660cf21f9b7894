/*
 * Builds a fragment shader that replaces each pixel's colour with a single luminance value and
 * keeps its alpha. The weights are 0.299, 0.587 and 0.114, so pure red (1, 0, 0) becomes a grey of
 * 0.299.
 */
package com.briretec.user4.musicideo;

/** Each pixel becomes its luminance. */
public class GreyscaleFilter implements VideoFilter {
    @Override
    public String getShader() {
        return HEADER
                + "void main() {\n"
                + "  vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "  float y = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
                + "  gl_FragColor = vec4(y, y, y, c.a);\n"
                + "}\n";
    }
}
