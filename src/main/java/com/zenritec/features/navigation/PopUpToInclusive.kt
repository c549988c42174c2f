/*
 * Reusable popUpTo option that also removes the target destination from the back stack.
 */
package com.zenritec.features.navigation

import androidx.navigation.PopUpToBuilder

internal val PopUpToInclusive: (PopUpToBuilder).() -> Unit = {
    inclusive = true
}
