// Stand-in for cocos2d-x's Java activity: shows the GL view that onCreateView() makes, with a renderer that only clears it.
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class Cocos2dxActivity extends Activity {
    public abstract Cocos2dxGLSurfaceView onCreateView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxGLSurfaceView view = onCreateView();
        view.setRenderer(new GLSurfaceView.Renderer() {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {}
            public void onSurfaceChanged(GL10 gl, int width, int height) {}
            public void onDrawFrame(GL10 gl) { GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT); }
        });
        setContentView(view);
    }
}
