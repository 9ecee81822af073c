/*
 * Is a view model with no fields or methods of its own.
 */
package core

import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel()
