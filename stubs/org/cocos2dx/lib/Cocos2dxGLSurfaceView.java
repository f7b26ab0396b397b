// Stand-in for the Cocos2d-x engine's GL view (no registry serves it): a GLSurfaceView with no
// renderer, so its queued events run at once, as the GL thread would run them.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void queueEvent(Runnable event) {
        event.run();
    }
}
