/*
 * Plays a MediaPlayer's video through OpenGL ES 2.0, with a caller-chosen fragment shader applied
 * to every frame. init sets the context version and installs a VideoRenderer. When the GL surface
 * is created, the renderer links the fixed vertex shader with the filter's fragment shader and
 * creates an external texture wrapped in a SurfaceTexture. It hands that texture to the player,
 * then prepares and starts playback. The SurfaceTexture's frame callback sets a flag under the
 * renderer's lock, and each draw latches at most one new frame before drawing a full-screen strip.
 */
package com.briretec.user4.musicideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plays a MediaPlayer into a texture and draws every frame through a VideoFilter's shader.
 */
public class VideoSurfaceView extends GLSurfaceView {

    /**
     * Copies each vertex position straight to clip space and multiplies its texture coordinate by
     * uSTMatrix, the SurfaceTexture transform, so the sampled region and orientation follow the
     * decoder's output. A filter's fragment shader must declare the varying vTextureCoord under
     * the same name to receive it.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uSTMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
            + "}\n";

    // x, y, u, v of a full-screen strip
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The order matters: GLSurfaceView needs setEGLContextClientVersion before setRenderer, and
     * setRenderer throws IllegalStateException on a second call, so init can run only once per
     * view. The player must already have its data source, because the renderer prepares it.
     */
    public void init(MediaPlayer mediaPlayer, VideoFilter filter) {
        setEGLContextClientVersion(2);
        setRenderer(new VideoRenderer(mediaPlayer, filter));
    }

    /**
     * onSurfaceCreated, onSurfaceChanged and onDrawFrame run on the GL thread, while
     * onFrameAvailable can arrive on another thread, so the two sides share only frameAvailable,
     * guarded by this object's monitor.
     */
    private static class VideoRenderer implements Renderer, SurfaceTexture.OnFrameAvailableListener {
        private final MediaPlayer mediaPlayer;
        private final VideoFilter filter;
        private final FloatBuffer quad;
        /**
         * Filled by getTransformMatrix each time a frame is latched, and reused unchanged on draws
         * where no new frame arrived.
         */
        private final float[] stMatrix = new float[16];
        private SurfaceTexture surfaceTexture;
        private boolean frameAvailable = false;
        private int program, textureId, positionHandle, coordHandle, stMatrixHandle;

        VideoRenderer(MediaPlayer mediaPlayer, VideoFilter filter) {
            this.mediaPlayer = mediaPlayer;
            this.filter = filter;
            // GL reads client vertex arrays from a direct buffer in native byte order: 16 floats
            // times 4 bytes gives 64 bytes. Rewinding to position 0 after put lets reads start at
            // the first vertex.
            quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            quad.put(QUAD).position(0);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, filter.getShader()));
            GLES20.glLinkProgram(program);
            // The attribute and uniform names must match VERTEX_SHADER exactly, and they can only
            // be looked up after the link.
            positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            coordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
            stMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix");

            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
            // SurfaceTexture images are sampled as GL_TEXTURE_EXTERNAL_OES, not GL_TEXTURE_2D, so
            // the texture is bound and configured on that target.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

            // Created on the GL thread while the context is current, so the texture name refers to
            // this context's texture.
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(this);
            Surface surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            surface.release();
            // The caller only sets the data source; preparing and starting happen here.
            try {
                // prepare blocks the GL thread until the source is ready. Any exception, including
                // IllegalStateException from a player in the wrong state, is only logged, and
                // drawing carries on without new frames.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                Log.e("VideoSurfaceView", "media player failed", e);
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // The strip spans the whole viewport, so the video is stretched to the view's width
            // and height.
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Holding the same monitor as onFrameAvailable keeps a flag set mid-latch from being
            // lost. updateTexImage moves to the newest queued image, so several callbacks between
            // draws still cost one latch.
            synchronized (this) {
                if (frameAvailable) {
                    surfaceTexture.updateTexImage();
                    surfaceTexture.getTransformMatrix(stMatrix);
                    frameAvailable = false;
                }
            }
            // Everything below runs on every draw, redrawing the last latched frame when nothing
            // new arrived.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            quad.position(0);
            // The stride of 16 bytes is four floats per vertex. Position 0 gives x,y and position
            // 2 gives u,v; for example, vertex 1 reads (1,-1) from bytes 16 to 23 and (1,0) from
            // bytes 24 to 31.
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(positionHandle);
            quad.position(2);
            GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(coordHandle);
            // ES 2.0 requires transpose to be false, and getTransformMatrix already yields the
            // column-major order GL expects.
            GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);
            // Four vertices in strip order (-1,-1), (1,-1), (-1,1), (1,1) form two triangles
            // covering clip space from -1 to 1.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        @Override
        public synchronized void onFrameAvailable(SurfaceTexture st) {
            frameAvailable = true;
        }

        /**
         * type selects the vertex or fragment stage, and the returned handle is attached to the
         * program by onSurfaceCreated.
         */
        private static int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }
    }
}
