/*
 * Loads the session user's profile picture into a Button's background with Glide.
 * createProfileImageURL builds the request URL from the UrlUtils base address and the RSPSession's
 * authToken, userId and domainId. The four-argument setProfileImageWithGlide starts an
 * asynchronous bitmap load with a crop matching circular. It then either swaps the bitmap in or,
 * if allowed, shows a tinted icon. The three-argument form always allows the icon.
 */
package com.valmeza.android.utils.network

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.Button
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.utils.R
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.string.StringUtils
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import java.util.HashMap

/**
 * Loads the user's profile image from the server into a [Button]'s background using Glide.
 */
class SetProfileImage {

    companion object {
        /**
         * Loads the profile image into [imageButton]'s background, showing an icon if loading fails.
         */
        @JvmStatic
        @Synchronized
        fun setProfileImageWithGlide(context: Context,
                                     imageButton: Button, circular: Boolean) {
            setProfileImageWithGlide(context,imageButton, circular,true)
        }

         fun createProfileImageURL(context: Context?): String {
            val urlParams = HashMap<String, String>()

            val session = RSPSession.getInstance()
            val urlUtils = UrlUtils(context)

            var imageUrl = urlUtils.getUrl(512)
            // The path is appended as plain text, with no separator added to the base address.
            imageUrl += "service/execute/getUserProfileImage"

            // The auth token, user id and domain id travel as query parameters, which StringUtils
            // turns into the query text appended to the URL.
            urlParams["authToken"] = session.authToken
            urlParams["userId"] = session.userId
            urlParams["domainId"] = session.domainId

            imageUrl += StringUtils.getUrlParamStr(urlParams)
            return imageUrl
        }

        /**
         * Loads the profile image into [imageButton]'s background.
         *
         * @param circular if circular profile image is to be shown
         * @param placeholderVisible if profile image fails to load then icon should be shown
         */
        @JvmStatic
        @Synchronized
        fun setProfileImageWithGlide(context: Context, imageButton: Button,
                                     circular: Boolean, placeholderVisible: Boolean) {
            // @Synchronized locks on the companion object, but it serializes only building the URL
            // and starting the load; the result arrives later through Glide's callbacks.
            val imageUrl = createProfileImageURL(context)

            // The signature below is the current time, so every call has a new cache key, and
            // Glide fetches the image again instead of reusing a cached copy.
            try {
                // Uses the button, so the load is tied to the lifecycle of the screen that
                // hosts it.
                Glide.with(imageButton)
                    .asBitmap()
                    .load(imageUrl)
                    .apply(
                        if (circular) {
                            // circleCropTransform crops the bitmap to a circle;
                            // centerCropTransform fills the target size and crops the overflow.
                            RequestOptions.circleCropTransform()
                        }else{
                            RequestOptions.centerCropTransform()
                        }
                    )
                    .apply(
                        RequestOptions().signature(ObjectKey(System.currentTimeMillis().toString()))
                    )
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            // With placeholderVisible false, a failed load leaves the button
                            // unchanged.
                            if(placeholderVisible) {
                                // The fallback icon is tinted with the style's TINT_COLOR.
                                ViewCompat.setBackgroundTintList(
                                    imageButton,
                                    ColorStateList.valueOf(RSPStyle.getColor(RSPColor.TINT_COLOR))
                                )
                                imageButton.setBackground(
                                    context.getResources().getDrawable(
                                        R.drawable.ic_header_about
                                    )
                                )
                            }
                        }

                        // The tint is cleared first, so a tint set by an earlier failed load does
                        // not colour the photo.
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // backgroundTintList is available as a property only from API 21;
                            // older versions go through ViewCompat.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                imageButton.backgroundTintList = null
                            } else {
                                ViewCompat.setBackgroundTintList(imageButton, null)
                            }

                            imageButton.background = BitmapDrawable(context.resources, resource)
                            // The text is cleared so only the image shows on the button.
                            imageButton.setText("")
                        }
                    })
            } catch (e: Exception) {
                // Only exceptions raised while starting the load land here and are logged, not
                // thrown; failures during loading come to onLoadFailed instead.
                e.printStackTrace()
                RflxLoggerUtil.logException("SetProfileImage", e)
            }
        }
    }

}
