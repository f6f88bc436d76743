/*
 * Takes a picture with the system camera app and passes it on as JPEG bytes. The button turns one
 * fixed cache file into a content URI through FileProvider and launches the TakePicture contract,
 * which writes the full-size image into that file. When the camera reports success, a coroutine on
 * the remembered scope reads the file on the IO dispatcher. It looks up an address only when a
 * location is present, stamps the image, and then hands the stamped bytes to onPhotoTaken.
 */
package com.brilavik.app.presentation.ui.screens.shift

import android.location.Location
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.brilavik.app.presentation.ui.components.EcoTopBar
import com.brilavik.app.presentation.ui.components.GradientBg
import com.brilavik.app.presentation.ui.components.NeonBtn
import com.brilavik.app.utils.PhotoUtils
import com.brilavik.app.utils.ShiftEventType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Снимок через системную камеру: кадр получает watermark (имя, событие, время МСК, адрес) и уходит
 * в onPhotoTaken как JPEG. Отмена съёмки оставляет экран как есть.
 */
@Composable
fun CameraScreen(
    eventType: ShiftEventType,
    userName: String,
    location: Location?,
    onPhotoTaken: (ByteArray) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Полный кадр камера пишет в файл кэша, отданный ей через FileProvider.
    val photo = File(context.cacheDir, "shift_photo.jpg")
    // The saved flag is false when no picture was written to the file, and in that case the file
    // is never read.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        if (!saved) return@rememberLauncherForActivityResult
        scope.launch {
            // Geocoder ходит в сеть, поэтому адрес и watermark готовятся вне главного потока.
            val jpeg = withContext(Dispatchers.IO) {
                val address = location?.let { PhotoUtils.getAddress(context, it.latitude, it.longitude) }
                PhotoUtils.addWatermark(photo.readBytes(), userName, eventType, location, address)
            }
            // onPhotoTaken runs after withContext has returned, so it runs back on the composition
            // scope's dispatcher rather than on IO.
            onPhotoTaken(jpeg)
        }
    }

    GradientBg {
        Column(Modifier.fillMaxSize()) {
            EcoTopBar("Фото", onBack = onBack)
            // getUriForFile needs a provider registered under the packageName plus ".fileprovider"
            // authority. Every shot reuses the same cache file, so each capture overwrites the one
            // before it.
            NeonBtn("Сделать фото", { camera.launch(FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", photo)) }, Modifier.fillMaxWidth().padding(horizontal = 24.dp), icon = Icons.Default.CameraAlt)
        }
    }
}
