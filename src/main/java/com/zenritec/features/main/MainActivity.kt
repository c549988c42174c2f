/*
 * Hosts the app's single activity and its home screen, with Bluetooth permission gating and Uri
 * forwarding wrapped around the navigation graph. The activity pushes each incoming VIEW Uri into
 * a state flow that the nav graph reads. BLEPermissionWrapper shows an undismissable dialog until
 * Bluetooth permissions are granted, and it draws the graph beneath it either way. HomeScreen
 * takes lock lists and unlock events from the view model and renders them as numbered cards below
 * a custom top bar.
 */
package com.zenritec.features.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zenritec.R
import com.zenritec.components.PermissionDialog
import com.zenritec.data.local.LockEntity
import com.zenritec.utils.PermissionChecker
import com.zenritec.utils.rememberBLEPermissionHandler
import com.zenritec.features.navigation.AppNavGraph
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app's one activity: Compose shows the nav graph inside BLEPermissionWrapper. A VIEW intent's
 * Uri (at start or later) is handed to the nav graph, which imports the doors it carries.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Starts as null so the nav graph sees "no link" until an intent carries data. It is replaced
     * by each new intent rather than queued, so only the latest Uri is observable.
     */
    private val deepLinks = MutableStateFlow<Uri?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the launch Uri only on a fresh start keeps a rotation or process restore from
        // handing the same link to the new flow again.
        if (savedInstanceState == null) deepLinks.value = intent?.data
        setContent {
            BLEPermissionWrapper {
                AppNavGraph(deepLinks)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads of `intent` return this one instead of the
        // launch intent.
        setIntent(intent)
        deepLinks.value = intent.data
    }
}

@Composable
fun BLEPermissionWrapper(
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    var showPermissionDialog by remember { mutableStateOf(false) }
    // Computed once and kept by remember, so the value changes afterwards only through the handler
    // callbacks below.
    var permissionsGranted by remember { mutableStateOf(PermissionChecker.hasBluetoothPermissions(context)) }
    
    // The handler reports the result of a request: a grant hides the dialog, and a denial re-shows
    // it so the user is asked again.
    val permissionHandler = rememberBLEPermissionHandler(
        onPermissionsGranted = {
            permissionsGranted = true
            showPermissionDialog = false
        },
        onPermissionsDenied = {
            permissionsGranted = false
            showPermissionDialog = true
        }
    )
    
    // Check permissions on first launch
    LaunchedEffect(Unit) {
        if (!permissionsGranted) {
            showPermissionDialog = true
        }
    }
    
    // Show permission dialog if permissions are not granted
    if (showPermissionDialog && !permissionsGranted) {
        // Dismissing sets the flag back to true, so the dialog stays until a request succeeds.
        // Confirm is the only way to trigger the system prompt.
        PermissionDialog(
            title = "Bluetooth Permissions Required",
            message = "This app needs Bluetooth and Location permissions to scan and connect to BLE locks. Please grant the permissions to continue.",
            onDismiss = { showPermissionDialog = true },
            onConfirm = {
                permissionHandler.requestPermissions()
            }
        )
    }
    
    // Content is composed whether or not permissions are granted, so the dialog overlays the app
    // rather than replacing it.
    content()
}

@Composable
fun HomeScreen(onSettingsClick: () -> Unit, onLockClick: (id: Long)->Unit, onAddToFavoritesClick:()->Unit) {

    val mainViewModel = hiltViewModel<MainViewModel>()
    // Both lists start empty until the view model's flows emit, so the screen first renders only
    // the add button.
    val locks by mainViewModel.locks.collectAsState(emptyList())
    val favoritesLocks by mainViewModel.favoriteLocks.collectAsState(emptyList())

    val snackbarHostState = remember { SnackbarHostState() }
    LaunchedEffect(Unit) {
        // showSnackbar suspends until the snackbar goes away, and collect handles events one at a
        // time, so rapid unlocks are announced in sequence rather than replacing each other.
        mainViewModel.unlockedLock.collect {
            snackbarHostState.showSnackbar(message = "${it.credentialName} unlocked")
        }
    }
    
    // All-zero content insets stop Scaffold from padding for system bars. The top bar adds status
    // bar padding itself, and the list adds navigation bar padding.
    Scaffold(
        topBar = {
            Topbar(onSettingsClick) },
        snackbarHost = {
            SnackbarHost(snackbarHostState)
            },
        contentWindowInsets = WindowInsets(
                left = 0.dp,
                top = 0.dp,
                right = 0.dp,
            bottom = 0.dp
        )
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier.fillMaxSize()
                .padding(paddingValues)
                .background(Color.White),
            contentPadding = WindowInsets.navigationBars.asPaddingValues(),
            content = {
                itemsIndexed(favoritesLocks) { index, lock ->
                    DoorListItem(lock, index + 1) { onLockClick(lock.id) }
                }
                item {
                    IconButton(onClick = onAddToFavoritesClick) {
                        Icon(
                            imageVector = Icons.Default.Add,
                            contentDescription = "Add to favorites"
                        )
                    }
                }
                itemsIndexed(locks) { index, lock ->
                    DoorListItem(lock, index + 1) { onLockClick(lock.id) }
                }
            }

        )
    }
}

@Composable
private fun Topbar(onSettingsClick: () -> Unit) {

    // Because Scaffold's insets are zeroed, the header extends behind the status bar and pushes
    // its own content down by this amount.
    val statusBarPadding = WindowInsets.statusBars.asPaddingValues()
    Column{
        // Header with gradient background
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFF5B6AB5),
                            Color(0xFF4E5BA6)
                        )
                    )
                )
                .padding(top = statusBarPadding.calculateTopPadding())
                .padding(vertical = 16.dp)
        ) {
            // The 16 dp side margin applies to both the logo and the title row.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                // Logo section
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {

                    // fillMaxWidth(1f) scales the logo to the header width minus its side padding.
                    Image(
                        painter = painterResource(id = R.drawable.contiaccesslogo),
                        contentDescription = "Northwind Logo",
                        modifier = Modifier.fillMaxWidth(1f)
                    )


                }

                Spacer(modifier = Modifier.height(20.dp))
                
                // App title and settings
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // The title is centered in the whole row rather than in the space left of the
                    // button, so its position does not depend on the settings icon.
                    Text(
                        text = "iLock for Northwind",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Normal
                    )
                    
                    // Aligned to the end inside the same Box, the button overlaps the title's row
                    // instead of taking width from it.
                    IconButton(
                        onClick = onSettingsClick,
                        modifier = Modifier.align(Alignment.CenterEnd)
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.settings_24px),
                            contentDescription = "Settings",
                            tint = Color.White
                        )
                    }
                }
            }
        }
    }

}

@Composable
fun DoorListItem(
    lock: LockEntity,
    index: Int,
    onClick: () -> Unit
) {
    // The whole card is the click target, so tapping anywhere on the row opens the lock.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFE8E8E8)),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                imageVector = Icons.Default.Lock,
                contentDescription = "Lock",
                modifier = Modifier.size(24.dp),
                tint = Color(0xFFD32F2F)
            )
            Spacer(modifier = Modifier.width(12.dp))
            // Number and name are joined with a dot and no space; index 3 with name "Front" shows
            // as "3.Front". weight(1f) gives the text all width left after the icon and spacer.
            Text("$index.${lock.credentialName}", modifier = Modifier.weight(1f),
                color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Normal, lineHeight = 20.sp
            )
        }
    }
}


@Composable
fun FileImportLoadingDialog() {
    // With no buttons, no text and a no-op dismiss, neither back press nor outside taps close it.
    // It disappears only when the caller stops composing it.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {},
        text = {}
    )
}
