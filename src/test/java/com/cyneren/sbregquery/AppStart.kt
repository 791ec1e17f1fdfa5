package com.cyneren.sbregquery

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.cyneren.sbregquery.activity.IntroActivity
import com.cyneren.sbregquery.activity.MainActivity
import com.cyneren.sbregquery.activity.SplashActivity
import com.cyneren.sbregquery.fragment.intro.ThirdSlide
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command: opens the app from its launcher activity as a person would, against the
 * API stand-in, then prints the texts of the screen it reached and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        println("API stand-in at " + Api.server.baseUrl())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash explains why it asks for storage and camera; the person agrees and allows both.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val asked = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(*asked)
        splash.onRequestPermissionsResult(900, asked, IntArray(asked.size) { PackageManager.PERMISSION_GRANTED })
        waitUntil(6000) { splash.isFinishing }
        var next = splash.next()!!
        if (next.component!!.className == IntroActivity::class.java.name) {
            val intro = Robolectric.buildActivity(IntroActivity::class.java, next).setup().get()
            val pager = intro.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
            pager.currentItem = 2
            waitUntil { intro.supportFragmentManager.fragments.any { it is ThirdSlide && it.view != null } }
            intro.supportFragmentManager.fragments.first { it is ThirdSlide }.requireView().performClick()
            next = intro.next()!!
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().visible().get()
        // Logged out, the home tab opens the login screen over it: the person looks around as a tourist.
        main.next()?.let { login -> println("Opened over the home tab: " + login.component!!.shortClassName + " (left as a tourist)") }
        val prices = main.findViewById<android.widget.TextView>(R.id.speedPrice)
        waitUntil { prices.text.isNotBlank() }
        Thread.sleep(1500)
        waitUntil { true }
        val root = main.window.decorView
        println("Screen: " + main.localClassName)
        texts(root).forEach { println("  " + it) }
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        File("target/app-start.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/app-start.png")
    }
}
