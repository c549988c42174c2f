package com.zenritec.features.navigation

sealed class Screen(val route: String) {
    object Keypad : Screen("keypad")
    object Home : Screen("home")
    object AddToFavorites : Screen("add_to_favorites")
    object ImportDoors : Screen("import_doors")
    object QRScanner : Screen("qr_scanner")
    object SelectDoor : Screen("select_door")
    object PinVerification : Screen("pin_verification")
    
    // Lock detail with lockId parameter
    object LockDetail : Screen("lock_detail/{lockId}") {
        /**
         * Fills the {lockId} placeholder, so 7 gives "lock_detail/7".
         */
        fun createRoute(lockId: Long) = "lock_detail/$lockId"
    }
    
    // Door settings with lockId parameter
    object DoorSettings : Screen("door_settings/{lockId}") {
        fun createRoute(lockId: Long) = "door_settings/$lockId"
    }

    // Advanced options screen
    object AdvancedOptions : Screen("advanced_options")

    // Settings screen
    object Settings : Screen("settings")

    // Color picker screen with lockId and currentColor parameters
    object ColorPicker : Screen("color_picker/{lockId}/{currentColor}") {
        /**
         * Every "#" is removed because it would start a URI fragment inside the route; lockId 5
         * with "#FFB6C1" gives "color_picker/5/FFB6C1".
         */
        fun createRoute(lockId: Long, currentColor: String) = "color_picker/$lockId/${currentColor.replace("#", "")}"
    }
}
