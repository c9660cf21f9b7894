package com.briretec.user4.musicideo;

/** Mixes each pixel toward a warm, faded tone; strength 0 leaves it, 1 is the full tone. */
public class VintageFilter implements VideoFilter {
    private final float strength;

    public VintageFilter(float strength) {
        this.strength = strength;
    }

    @Override
    public String getShader() {
        return HEADER
                + "void main() {\n"
                + "  vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "  float y = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
                + "  vec3 warm = vec3(0.1, 0.05, 0.0) + vec3(0.9, 0.8, 0.6) * mix(vec3(y), c.rgb, 0.5);\n"
                + "  gl_FragColor = vec4(mix(c.rgb, warm, " + strength + "), c.a);\n"
                + "}\n";
    }
}
