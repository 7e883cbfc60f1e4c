/*
 * Abstract base for camera pages: onCreate sets a shared layout, runs the subclass hooks initViews
 * then initListeners, and ties the camera view to this activity's lifecycle. Preview starts on
 * each resume only when camera permission is granted, and stops on pause.
 */
package com.qihoo.browser.scanner.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.widget.BaseCameraView
import unnamed.PermissionUtils

/**
 * description: 所有相机页面的基类
 */
abstract class BaseCameraActivity : BaseActivity() {
    /**
     * The JVM name keeps this property's generated getter from clashing with the getCameraView()
     * function below, which would have the same signature.
     */
    @get:JvmName("lazyCameraView")
    private val cameraView: BaseCameraView by lazy {
        // The lookup runs on first access, so nothing may touch the camera view before
        // setContentView in onCreate.
        findViewById<BaseCameraView>(R.id.base_camera_view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_measure_height_area_camera)

        initViews()
        initListeners()

        // Runs after both hooks, so subclasses set up views and listeners before the camera view
        // is bound.
        getCameraView().setLifecycleOwner(this)
    }

    override fun onResume() {
        super.onResume()
        //判断相机权限
        val hasCameraPermission = PermissionUtils.instance.hasPermissions(this, arrayOf(Manifest.permission.CAMERA), false)
        if (hasCameraPermission) {
            getCameraView().startPreview()
        }
    }

    override fun onPause() {
        super.onPause()
        val view = getCameraView()
        // The preview is stopped only if it was running, but the flag is cleared either way, so
        // the next resume starts from a known state.
        if (view.isPreviewing) {
            view.mPreviewView.stopPreview()
        }
        view.isPreviewing = false
    }

    abstract fun initListeners()
    abstract fun initViews()

    fun getCameraView() = cameraView

    /**
     * 常用变量
     */

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Memoises findViewById per id; an id that resolves to null is stored as null and looked up
     * again on the next call.
     */
    fun getViewById(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
