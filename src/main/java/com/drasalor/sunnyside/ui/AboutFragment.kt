/*
 * Builds the about screen from an XML preference resource and routes each tap by comparing the
 * tapped preference's key with key strings loaded from resources. Taps open web pages, compose
 * e-mails, launch the AboutLibraries screen with a hand-configured builder, or show a changelog
 * dialog gated by a version number kept in shared preferences. The changelog branch reads that
 * stored version, decides whether to show the dialog, then writes the current app version back, so
 * the read must come before the write. View creation and every resume paint the window with the
 * app's background color, and each resume also sets a flag in the previous back-stack entry's
 * saved state.
 */
package com.drasalor.sunnyside.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import com.drasalor.sunnyside.R
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.LibsBuilder
import changelog.ChangelogBuilder
import changelog.ChangelogUtils
import de.cketti.mailto.EmailIntentBuilder
import ui.changelog.ChangelogDialog
import app.navigation.BaseAboutPreferenceFragment
import app.dialog.ColorAnimationListener
import app.dialog.SnackbarHelper

class AboutFragment: BaseAboutPreferenceFragment() {
  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    // A null preferenceManager skips the inflate entirely and reaches the elvis throw, so the
    // screen is never partly built.
    preferenceManager?.let {
      setPreferencesFromResource(
        R.xml.about_prefs,
        rootKey
      )

      preferenceScreen?.let {
        // The version row shows this fixed literal; nothing in this method reads the installed
        // version for it.
        preferenceScreen.findPreference<Preference>(getString(R.string.preference_key_version))?.summary =
          "1.0.2"
      }

    } ?: throw RuntimeException("This should be called after super.onCreate.")
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The !! turns a null view from the base class into a NullPointerException here rather than
    // returning null to the framework.
    val rootView = super.onCreateView(inflater, container, savedInstanceState)!!
    // Both helper calls receive the same resolved background color that onResume later applies to
    // the system bars.
    SnackbarHelper.animateBackground(
      rootView,
      requireActivity(),
      ContextCompat.getColor(requireActivity(), R.color.colorBackground)
    )

    SnackbarHelper.setBarColors(
      requireActivity(),
      ContextCompat.getColor(
        requireActivity(),
        R.color.colorBackground
      ), true
    )

    return rootView
  }

  override fun onPreferenceTreeClick(preference: Preference): Boolean {
    // Keys are resolved from string resources on every tap so they match the keys used by the XML
    // resource; a key matching no branch does nothing here and only reaches the super call at the
    // end.
    val keyAbout = resources.getString(R.string.preference_key_about)
    val keyVersion = resources.getString(R.string.preference_key_version)
    val keyLibraries = resources.getString(R.string.preference_key_libraries)
    val keyTerms = resources.getString(R.string.preference_key_terms)
    val keyFaq = resources.getString(R.string.preference_key_faq)
    val keyFeedback = resources.getString(R.string.preference_key_feedback)
    val keyTranslate = resources.getString(R.string.preference_key_translate)
    val keyPrivacy = resources.getString(R.string.preference_key_privacy)

    when(preference.key) {
      keyAbout -> {
        // Opens the URI in whatever app handles ACTION_VIEW; the terms, FAQ and privacy branches
        // follow the same pattern with other URIs.
        val intent = Intent(Intent.ACTION_VIEW).apply {
          data = Uri.parse("https://appmaker.example/")
        }
        startActivity(intent)
      }
      keyVersion -> {
        val changelogBuilder = ChangelogBuilder()
        // Example: a stored value of 50 with app version 52 gives 51, which replaces 48 in
        // minVersionToShow; a stored value of 40 gives 41, and minVersionToShow stays 48.
        changelogBuilder.minVersionToShow = 48
        changelogBuilder.useBulletList = true
        changelogBuilder.title = getString(R.string.title_changelog)
        // The cast throws ClassCastException if the host is not an AppCompatActivity; it is needed
        // for supportFragmentManager further down.
        val activity = requireActivity() as AppCompatActivity

        var showChangelogDialog = true

        // When managedShowOnStart is false the dialog is always shown. When it is true it shows only if a version
        // was stored and is below the app version; a stored -1 or a value at or above the app
        // version shows nothing.
        if (changelogBuilder.managedShowOnStart) {
          var currentChangelogVersion: Int? = null
          // Mode 0 is Context.MODE_PRIVATE; getInt returns -1 when nothing has been stored yet,
          // and the check below treats -1 as no stored version.
          val changeLogVersion: Int =
            activity.getSharedPreferences(
              "com.michaelflisar.changelog",
              0
            )
              .getInt("changelogVersion", -1)

          val appVersion = ChangelogUtils.getAppVersionCode(activity)
          if (changeLogVersion != -1 && changeLogVersion < appVersion) {
            // The lower bound becomes one past the stored version, so the version recorded at the
            // previous tap is itself excluded.
            currentChangelogVersion = changeLogVersion + 1
          }

          if (currentChangelogVersion != null && currentChangelogVersion > changelogBuilder.minVersionToShow) {
            changelogBuilder.minVersionToShow = currentChangelogVersion
          }

          showChangelogDialog = currentChangelogVersion != null
        }

        if (showChangelogDialog) {
          val args = Bundle()
          // The dialog receives the builder only through its arguments Bundle under the key
          // "builder", which needs the builder to be Parcelable; fragment arguments are kept when
          // the fragment is recreated.
          args.putParcelable("builder", changelogBuilder)
          val dlgFrag = ChangelogDialog()
          // The theme comes from the changelog library's own R class, not from the app's
          // resources.
          val theme = com.michaelflisar.changelog.R.style.ChangelogDialogLightTheme

          dlgFrag.setStyle(DialogFragment.STYLE_NORMAL, theme)
          dlgFrag.arguments = args
          // The class name serves as the fragment tag, so the fragment manager can look up a shown
          // instance by that tag.
          dlgFrag.show(
            activity.supportFragmentManager, ChangelogDialog::class.java.name
          )
        } else {
          Log.i("Changelog Library", "Showing changelog dialog skipped")
        }

        // The current app version is stored whether or not the dialog appeared, so with managedShowOnStart set a
        // later tap shows nothing until the app version rises. apply() writes asynchronously.
        val appVersion = ChangelogUtils.getAppVersionCode(activity)

        // File name and key must match the read above; if either differed, the read would keep
        // returning -1 and, with managedShowOnStart set, the dialog would never show.
        activity.getSharedPreferences("com.michaelflisar.changelog", 0)
          .edit()
          .putInt("changelogVersion", appVersion)
          .apply()
      }
      keyLibraries -> {
        // The libraries screen is assembled by hand: a builder is configured step by step, then
        // packed into the intent that starts its activity.
        val libsBuilder = LibsBuilder()

        // The R.string fields are gathered by reflection so the library can look up per-library
        // string resources; this array is what the emptiness check below inspects.
        libsBuilder.withFields(R.string::class.java.fields)

        // Each call names one dependency by its identifier and overrides a single field of its
        // entry; the groups below set name, description, author and website, some only part of
        // them.
        libsBuilder.withLibraryModification("androidx_databinding__viewbinding", Libs.LibraryFields.LIBRARY_NAME, "Android View Binding")
        libsBuilder.withLibraryModification("androidx_databinding__viewbinding", Libs.LibraryFields.LIBRARY_DESCRIPTION, "View binding is a feature that allows you to more easily write code that interacts with views.")
        libsBuilder.withLibraryModification("androidx_databinding__databinding_adapters", Libs.LibraryFields.LIBRARY_NAME, "Android Data Binding Adapters")
        libsBuilder.withLibraryModification("androidx_databinding__databinding_adapters", Libs.LibraryFields.LIBRARY_DESCRIPTION, "Bind UI components in your layouts to data sources in your app using a declarative format.")
        libsBuilder.withLibraryModification("androidx_databinding__databinding_runtime", Libs.LibraryFields.LIBRARY_NAME, "Android Data Binding")
        libsBuilder.withLibraryModification("androidx_databinding__databinding_runtime", Libs.LibraryFields.LIBRARY_DESCRIPTION, "Bind UI components in your layouts to data sources in your app using a declarative format.")

        libsBuilder.withLibraryModification("com_android_volley__volley", Libs.LibraryFields.LIBRARY_NAME, "Volley")
        libsBuilder.withLibraryModification("com_android_volley__volley", Libs.LibraryFields.LIBRARY_DESCRIPTION, "Volley is an HTTP library that makes networking for Android apps easier and, most importantly, faster.")
        libsBuilder.withLibraryModification("com_android_volley__volley", Libs.LibraryFields.AUTHOR_NAME, "Google")
        libsBuilder.withLibraryModification("com_android_volley__volley", Libs.LibraryFields.LIBRARY_WEBSITE, "https://github.com/google/volley")

        libsBuilder.withLibraryModification("com_github_Qase__LoremKotlinum", Libs.LibraryFields.LIBRARY_NAME, "Lorem Kotlinum")
        libsBuilder.withLibraryModification("com_github_Qase__LoremKotlinum", Libs.LibraryFields.LIBRARY_DESCRIPTION, "Simple text generator for Kotlin.")
        libsBuilder.withLibraryModification("com_github_Qase__LoremKotlinum", Libs.LibraryFields.AUTHOR_NAME, "Qase")
        libsBuilder.withLibraryModification("com_github_Qase__LoremKotlinum", Libs.LibraryFields.LIBRARY_WEBSITE, "https://github.com/Qase/LoremKotlinum")

        libsBuilder.withLibraryModification("com_localazy_android__androidx", Libs.LibraryFields.LIBRARY_NAME, "Localazy Androidx")
        libsBuilder.withLibraryModification("com_localazy_android__androidx", Libs.LibraryFields.LIBRARY_DESCRIPTION, "Localazy is a translation platform built for mobile app developers that can localize your app for free to up to 80 languages with shared translations.")
        libsBuilder.withLibraryModification("com_localazy_android__androidx", Libs.LibraryFields.AUTHOR_NAME, "Localazy")
        libsBuilder.withLibraryModification("com_localazy_android__androidx", Libs.LibraryFields.LIBRARY_WEBSITE, "https://localazy.com")

        libsBuilder.withLibraryModification("com_localazy_android__core", Libs.LibraryFields.LIBRARY_NAME, "Localazy Android Core")
        libsBuilder.withLibraryModification("com_localazy_android__core", Libs.LibraryFields.LIBRARY_DESCRIPTION, "Localazy is a translation platform built for mobile app developers that can localize your app for free to up to 80 languages with shared translations.")
        libsBuilder.withLibraryModification("com_localazy_android__core", Libs.LibraryFields.AUTHOR_NAME, "Localazy")
        libsBuilder.withLibraryModification("com_localazy_android__core", Libs.LibraryFields.LIBRARY_WEBSITE, "https://localazy.com")

        libsBuilder.withLibraryModification("com_google_android_play__core", Libs.LibraryFields.LIBRARY_NAME, "Google Play Core Library")
        libsBuilder.withLibraryModification("com_google_android_play__core", Libs.LibraryFields.LIBRARY_DESCRIPTION, "The Play Core Library is your app’s runtime interface with the Google Play Store.")
        libsBuilder.withLibraryModification("com_google_android_play__core", Libs.LibraryFields.AUTHOR_NAME, "Google")
        libsBuilder.withLibraryModification("com_google_android_play__core", Libs.LibraryFields.LIBRARY_WEBSITE, "https://developer.android.com/guide/playcore")

        libsBuilder.withLibraryModification("com_google_firebase__firebase_encoders_json", Libs.LibraryFields.LIBRARY_NAME, "Firebase Encoder JSON")
        libsBuilder.withLibraryModification(
          "com_google_firebase__firebase_encoders_json",
          Libs.LibraryFields.AUTHOR_NAME,
          "Google"
        )
        libsBuilder.withLibraryModification("com_google_firebase__firebase_encoders_json", Libs.LibraryFields.LIBRARY_WEBSITE, "https://github.com/firebase/firebase-android-sdk/blob/master/encoders/firebase-encoders-json/firebase-encoders-json.gradle")

        // Only the description is overridden for this entry; its other fields are left as the
        // library reports them.
        libsBuilder.withLibraryModification("com_victor__lib", Libs.LibraryFields.LIBRARY_DESCRIPTION,"Loading is a project with kinds of Android loading view.")

        libsBuilder.withLibraryModification("com_google_android_libraries_places__places", Libs.LibraryFields.LIBRARY_DESCRIPTION,"The Places SDK for Android allows you to build location-aware apps that respond contextually to the local businesses and other places near the user's device")
        libsBuilder.withLibraryModification("com_google_android_libraries_places__places", Libs.LibraryFields.LIBRARY_NAME,"Places SDK")
        libsBuilder.withLibraryModification("com_google_android_libraries_places__places", Libs.LibraryFields.AUTHOR_NAME,"Google")
        libsBuilder.withLibraryModification("com_google_android_libraries_places__places", Libs.LibraryFields.LIBRARY_WEBSITE,"https://developers.google.com/maps/documentation/places/android-sdk/overview")

        libsBuilder.withLibraryModification("com_april21dev_multipulseanimation__MultiPulseAnimation", Libs.LibraryFields.LIBRARY_NAME,"multipulseanimation")
        libsBuilder.withLibraryModification("com_april21dev_multipulseanimation__MultiPulseAnimation", Libs.LibraryFields.LIBRARY_DESCRIPTION,"Android Multiple Pulse Animation")
        libsBuilder.withLibraryModification("com_april21dev_multipulseanimation__MultiPulseAnimation", Libs.LibraryFields.LIBRARY_WEBSITE,"https://github.com/april21dev/multipulseanimation")
        libsBuilder.withLibraryModification("com_april21dev_multipulseanimation__MultiPulseAnimation", Libs.LibraryFields.AUTHOR_NAME,"april21dev")
        libsBuilder.withLibraryModification("com_april21dev_multipulseanimation__MultiPulseAnimation", Libs.LibraryFields.AUTHOR_WEBSITE,"https://github.com/april21dev")

        // Version numbers are hidden in the list, and the screen title is taken from a localized
        // string resource.
        libsBuilder.showVersion = false
        libsBuilder.activityTitle =
          requireContext().getString(R.string.pref_title_open_source_library)

        val context = requireContext()
        // The activity class to launch is read from the builder rather than named here.
        val activityClass = libsBuilder.ownLibsActivityClass
        // An empty fields only logs a warning; the libraries screen still opens.
        if (libsBuilder.fields.isEmpty()) {
          Log.w(
            "AboutLibraries",
            "Have you missed to call withFields(R.string.class.getFields())? - autoDetect won't work - https://github.com/mikepenz/AboutLibraries/wiki/HOWTO:-Fragment"
          )
        }
        val intent = Intent(context, activityClass)
        // The configured builder goes in the "data" extra, so every modification above precedes
        // this line; the title and the two boolean flags travel in separate extras with fixed key
        // names.
        intent.putExtra("data", libsBuilder)
        val title = libsBuilder.activityTitle
        if (title != null) {
          intent.putExtra("ABOUT_LIBRARIES_TITLE", title)
        }
        intent.putExtra("ABOUT_LIBRARIES_EDGE_TO_EDGE", false)
        intent.putExtra("ABOUT_LIBRARIES_SEARCH_ENABLED", false)
        // FLAG_ACTIVITY_NEW_TASK allows startActivity from any Context, including one that is not
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
      }
      keyTerms -> {
        val intent = Intent(Intent.ACTION_VIEW).apply {
          data = Uri.parse("https://appmaker.example/android/sunnyside/legal/terms.html")
        }
        startActivity(intent)
      }
      keyFaq -> {
        val intent = Intent(Intent.ACTION_VIEW).apply {
          data = Uri.parse("https://www.appmaker.example/android/sunnyside/faq")
        }
        startActivity(intent)
      }
      keyFeedback -> {
        // The e-mail intent is built from the hosting activity; the feedback and translate
        // branches differ only in recipient, subject and body text.
        val intentBuilder = EmailIntentBuilder.from(requireActivity())
        intentBuilder.to("help@appmaker.example")
        val subject = getString(R.string.about_feedback_subject)
        intentBuilder.subject(subject)

        val intent = intentBuilder.build()
        // When no app can handle the e-mail intent the exception is swallowed, so the tap has no
        // visible effect instead of crashing the screen.
        try {
          requireActivity().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
          // No app available to send the e-mail
        }
      }
      keyTranslate -> {
        val intentBuilder = EmailIntentBuilder.from(requireActivity())
        intentBuilder.to("translate@appmaker.example")
        val subject = getString(R.string.about_translate_subject)
        intentBuilder.subject(subject)
        val body = getString(R.string.about_translate_text)
        // Normalize all line breaks to CRLF
        intentBuilder.body(body)

        val intent = intentBuilder.build()
        try {
          requireActivity().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
          // No app available to send the e-mail
        }
      }
      keyPrivacy -> {
        val intent = Intent(Intent.ACTION_VIEW).apply {
          data = Uri.parse("https://appmaker.example/android/sunnyside/legal/privacy.html")
        }
        startActivity(intent)
      }
    }
    // Every branch, matched or not, returns the base class's result, so none of them marks the
    // click as handled on its own.
    return super.onPreferenceTreeClick(preference)
  }

  override fun onResume() {
    super.onResume()
    // Each resume writes from_fragment = true into the previous back-stack entry's
    // SavedStateHandle, where the destination below this one can read it; with no previous entry
    // the safe calls skip the write.
    findNavController().previousBackStackEntry
      ?.savedStateHandle
      ?.set(
        "from_fragment",
        true
      )
    val wrappedActivity = requireActivity()
    val animate = false
    // The same background color is the target of both the animated path and the immediate path.
    val endColor = ContextCompat.getColor(requireActivity(), R.color.colorBackground)

    if (animate)
      ValueAnimator().run {
        // The animation starts from the navigation bar's current color; ArgbEvaluator interpolates
        // each color channel separately, whereas interpolating the packed Int directly would mix
        // channels and pass through unrelated colors.
        setIntValues(
          wrappedActivity.window.navigationBarColor,
          endColor
        )
        setEvaluator(ArgbEvaluator())
        addUpdateListener(
          ColorAnimationListener(
            wrappedActivity
          )
        )
        duration = 233L
        start()
      }
    else {
      // Without animation both the navigation bar and the status bar switch to the background
      // color at once.
      wrappedActivity.window.navigationBarColor = endColor
      wrappedActivity.window.statusBarColor = endColor
    }
  }
}
