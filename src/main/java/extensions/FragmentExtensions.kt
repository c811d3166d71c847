package extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

/** The fragment's lifecycle scope. */
fun Fragment.fragmentScope() = lifecycleScope

/** The NavController of the fragment's nav host. */
fun Fragment.navController() = findNavController()
