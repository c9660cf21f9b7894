package com.briretec.user4.musicideo;

/** The standard sepia matrix (the same weights FilterActivity gives FFmpeg on save). */
public class SepiaFilter implements VideoFilter {
    @Override
    public String getShader() {
        // mat3 takes columns: the R, G and B weights of the output.
        return HEADER
                + "void main() {\n"
                + "  vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "  mat3 m = mat3(0.393, 0.349, 0.272, 0.769, 0.686, 0.534, 0.189, 0.168, 0.131);\n"
                + "  gl_FragColor = vec4(min(m * c.rgb, vec3(1.0)), c.a);\n"
                + "}\n";
    }
}
