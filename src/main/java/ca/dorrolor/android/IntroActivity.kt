/*
 * Runs a four-slide onboarding pager. It builds the slide list from resources, shows it in a
 * ViewPager2 through IntroAdapter with a circle indicator, and lets the prev, next and skip
 * buttons and the back press move between pages. PageCallback reacts to paging: it blends the root
 * background between neighbouring slide colours while scrolling, and calls updateNavButtons
 * whenever a page is selected, so the buttons shown always follow the current position. Done
 * writes the "viewedWarmWelcome" flag into "DorrolorPrefs", which MainActivity reads on later
 * launches. It then sets result 1001 and finishes with a fade.
 */
package ca.dorrolor.android

import adapters.IntroAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.transition.TransitionManager
import androidx.transition.AutoTransition
import androidx.viewpager2.widget.ViewPager2
import bridge.NotificationMessage
import me.relex.circleindicator.CircleIndicator3
import app.dorrolor.ColorUtils
import app.dorrolor.IntroPageTransformer

class IntroActivity : FragmentActivity() {

    private lateinit var viewPager: ViewPager2
    private lateinit var btnPrev: ImageButton
    private lateinit var btnNext: ImageButton
    private lateinit var btnSkip: Button
    private lateinit var btnDone: Button
    private lateinit var indicator: CircleIndicator3

    /**
     * Filled in onCreate before the adapter is built, in the same order as the colors array, so
     * slide i uses colors[i].
     */
    private val slides = mutableListOf<NotificationMessage>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_intro)

        viewPager = findViewById(R.id.intro_pager)
        btnPrev = findViewById(R.id.intro_prev)
        btnNext = findViewById(R.id.intro_next)
        btnSkip = findViewById(R.id.intro_skip_button)
        btnDone = findViewById(R.id.intro_done)
        indicator = findViewById(R.id.dots_indicator)

        viewPager.setPageTransformer(IntroPageTransformer())

        // One colour per slide. PageCallback reads colors[position + 1] for every position below
        // itemCount - 1, so this array must have at least as many entries as there are slides.
        val colors =
            intArrayOf(
                ContextCompat.getColor(applicationContext, R.color.bgSpindle),
                ContextCompat.getColor(applicationContext, R.color.bgMercury),
                ContextCompat.getColor(applicationContext, R.color.bgBeryl),
                ContextCompat.getColor(applicationContext, R.color.bgCashmere),
            )

        // Slide 1
        slides.add(
            NotificationMessage(
                colors[0],
                R.drawable.ic_welcome_title,
                getString(R.string.intro_welcome_title),
                getString(R.string.intro_welcome_body),
            ),
        )

        // Slide 2
        slides.add(
            NotificationMessage(
                colors[1],
                R.drawable.ic_communicate_title,
                getString(R.string.intro_communicate_title),
                getString(R.string.intro_communicate_body),
            ),
        )

        // Slide 3
        slides.add(
            NotificationMessage(
                colors[2],
                R.drawable.ic_video_title,
                getString(R.string.intro_video_title),
                getString(R.string.intro_video_body),
            ),
        )

        // Slide 4
        slides.add(
            NotificationMessage(
                colors[3],
                R.drawable.ic_relax_title,
                getString(R.string.intro_relax_title),
                getString(R.string.intro_relax_body),
            ),
        )

        // The adapter is created only after all four slides are added.
        val adapter = IntroAdapter(this, slides)
        viewPager.adapter = adapter

        // Bound after the adapter is assigned to the pager, so the indicator works from the
        // pager's four pages.
        indicator.setViewPager(viewPager)
        //    Keep the indicator in sync with changes to the adapter's data
        adapter.registerAdapterDataObserver(indicator.adapterDataObserver)

        // Button Listeners
        btnNext.setOnClickListener {
            // Next is invisible on the last page, so this normally runs only from positions 0 to
            // 2.
            viewPager.currentItem = viewPager.currentItem + 1
        }
        btnPrev.setOnClickListener {
            viewPager.currentItem = viewPager.currentItem - 1
        }
        btnSkip.setOnClickListener {
            // Jumps straight to the last index, which is 3 with four slides. The resulting
            // onPageSelected then shows Done and hides Skip.
            viewPager.currentItem = adapter.itemCount - 1
        }

        btnDone.setOnClickListener { finishOnboarding() }

        viewPager.registerOnPageChangeCallback(PageCallback(adapter, this, colors))
        // Sets the buttons for the starting page now, instead of waiting for a page-change event.
        updateNavButtons(viewPager.currentItem)

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back steps one page left. On the first page, finishAffinity closes this
                    // activity without setting a result or saving the flag, so the intro shows
                    // again on the next launch.
                    if (viewPager.currentItem > 0) {
                        viewPager.currentItem = viewPager.currentItem - 1
                    } else {
                        finishAffinity()
                    }
                }
            },
        )
    }

    private fun updateNavButtons(position: Int) {
        // Does nothing if no adapter is attached yet.
        val adapter = viewPager.adapter ?: return

        // Define a simple transition
        val transition = AutoTransition()
        transition.setDuration(300) // Animation speed
        // Only Skip is a transition target, so Next, Done and Prev switch instantly.
        transition.addTarget(btnSkip)

        // With four slides this branch runs only for position 3.
        if (position == adapter.itemCount - 1) {
            // LAST PAGE
            btnNext.visibility = View.INVISIBLE

            // Animate the Skip button hiding
            TransitionManager.beginDelayedTransition(btnSkip.parent as ViewGroup, transition)
            btnSkip.visibility = View.INVISIBLE

            btnDone.visibility = View.VISIBLE
        } else {
            // OTHER PAGES
            btnNext.visibility = View.VISIBLE

            // Animate the Skip button showing
            TransitionManager.beginDelayedTransition(btnSkip.parent as ViewGroup, transition)
            btnSkip.visibility = View.VISIBLE

            btnDone.visibility = View.INVISIBLE
        }

        // Prev is hidden only on position 0, where stepping back has no target.
        if (position == 0) {
            btnPrev.visibility = View.INVISIBLE
        } else {
            btnPrev.visibility = View.VISIBLE
        }
    }

    private fun finishOnboarding() {
        // These are the same file and key that MainActivity.isFirstLaunch checks.
        val prefs = getSharedPreferences("DorrolorPrefs", MODE_PRIVATE)
        with(prefs.edit()) {
            putBoolean("viewedWarmWelcome", true)
            apply()
        }
        // inform the result, and return to the calling activity
        setResult(1001)
        // setResult has to come before finish so the caller receives 1001.
        finish()
    }

    override fun finish() {
        super.finish()
        // The fade is applied on every finish call, including the one from the Done button.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Holds the activity so it can reach that activity's private viewPager and updateNavButtons.
     */
    class PageCallback(
        private val adapter: IntroAdapter,
        private val activity: IntroActivity,
        private val colors: IntArray,
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            offset: Float,
            offsetPixels: Int,
        ) {
            // The last position has no following colour, so it is skipped. For example, position 1
            // blends colors[1] with colors[2] using the scroll offset.
            if (position < adapter.itemCount - 1) {
                activity.viewPager.rootView.setBackgroundColor(
                    ColorUtils.blendColors(colors[position], colors[position + 1], offset),
                )
            }
        }

        override fun onPageSelected(position: Int) {
            // This is the only caller that keeps the buttons in step with swipes, button taps and
            // back presses.
            activity.updateNavButtons(position)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }
}
