/*
 * Launches PermissionActivity under Robolectric with native graphics, prints every non-empty text
 * in its window depth first, and draws the decor view into a PNG.
 */
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import K3.PermissionActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as the launcher does, prints the texts the home screen shows and writes a picture
 * of it to target/screens/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // setup runs create, start and resume, so the home fragment, added with commitNow, is
        // already in the view tree.
        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        val root = activity.window.decorView
        printTexts(root)
        // Needs the decor view laid out, since createBitmap rejects a width or height of zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the test's working directory, and the folder is created if it is
        // missing.
        File("target/screens").mkdirs()
        File("target/screens/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Prints parents before their children, in child order.
     */
    private fun printTexts(view: View) {
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
