/*
 * Lets the user view the current profile picture and upload a replacement chosen in
 * ImageSelectorActivity. A tap on edit starts the selector for result 66. The returned file paths
 * become attachments, and updateProfileImage sends the first one with the session's domainId and
 * userId as an asynchronous multipart request. The reply callback reloads the picture, sets
 * RESULT_OK and broadcasts PROFILE_IMAGE_UPDATED_EVENT on success. A companion flag, cleared
 * before the upload and set again on every outcome, decides whether onCreate shows the edit button
 * or the progress bar. The button tint comes from RSPStyle rather than a colour resource.
 */
package com.valmeza.android.utils.activities

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.utils.R
import com.valmeza.android.utils.base.RflxAppCompactActivity
import com.valmeza.android.utils.display.RSPDisplay
import com.valmeza.android.utils.models.AttachmentModel
import com.valmeza.android.utils.network.HttpCallbackInterface
import com.valmeza.android.utils.network.RSPNetworkAdapter
import com.valmeza.android.utils.network.RSPNetworkAdapterHelper
import com.valmeza.android.utils.network.SetProfileImage
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPButton
import com.valmeza.android.utils.views.RSPTextView
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class ProfileImageActivity : RflxAppCompactActivity() {
    companion object {
        /**
         * Not set in this class, so callers must assign it before any upload. Until then
         * updateProfileImage throws, and its catch puts the edit button back.
         */
        lateinit var networkHelper: RSPNetworkAdapterHelper
        /**
         * Kept in the companion so an instance created during an upload sees that the upload is
         * still pending.
         */
        var isProfileImageUploadComplete: Boolean = true
    }

    /**
     * Returns the shorter screen side: a 720x1280 screen gives 720 in portrait and in landscape.
     */
    fun getOrientationWidth(): Int {
        val width = RSPDisplay.getScreenWidth(this)
        val height = RSPDisplay.getScreenHeight(this)
        val actualWidth = if (width > height) height else width

        return actualWidth
    }

    private fun initToolbar() {
        findViewById<RSPTextView>(R.id.image_title)?.text = resources.getString(R.string.PROFILE_IMAGE)
        SetProfileImage.setProfileImageWithGlide(this, findViewById(R.id.profile_image), false)
        findViewById<RSPButton>(R.id.edit_btn)?.visibility = View.VISIBLE

        findViewById<RSPButton>(R.id.back_btn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })




        // The tint comes from RSPStyle's TINT_COLOR, so it follows that style setting rather than
        // a resource colour.
        ViewCompat.setBackgroundTintList(findViewById(R.id.back_btn), ColorStateList.valueOf(RSPStyle.getColor(RSPColor.TINT_COLOR)))
        ViewCompat.setBackgroundTintList(findViewById(R.id.edit_btn), ColorStateList.valueOf(RSPStyle.getColor(RSPColor.TINT_COLOR)))

        findViewById<RSPButton>(R.id.edit_btn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The request code 66 is the value onActivityResult filters on.
                startActivityForResult(ImageSelectorActivity.start(this@ProfileImageActivity,
                        1, 2,
                        true,
                        true,
                        true,
                        true,
                        true,
                        false,
                        false,
                        ""),
                        66)
            }
        })
    }


    private fun updateProfileImage(attachmentList: ArrayList<AttachmentModel>) {
        try {

            // Even with many selected files, only index 0 is uploaded, under its file name. With
            // none selected the map stays empty and the request still goes out.
            var fileMap: HashMap<String, File> = HashMap(0)

            if (attachmentList.isNotEmpty()) {
                fileMap = HashMap()
                fileMap.put(attachmentList[0].name, File(attachmentList[0].fileKey))
            }

            val paramsMap: HashMap<String, String> = HashMap()
            paramsMap.put("domainId", RSPSession.getInstance().domainId)
            paramsMap.put("userId", RSPSession.getInstance().userId)


            val url: String = UrlUtils(this).getUrl(512) + "service/users/uploadUserImage"
            val httpCallback: HttpCallbackInterface = object : HttpCallbackInterface(this) {
                override fun onSuccessResponse(resp: String) {
                    super.onSuccessResponse(resp)
                    try {
                        // Both keys are read before the status is compared, so a reply missing
                        // either one goes to the JSONException handler.
                        val responseJSONObject: JSONObject = JSONObject(resp)
                        val message: String = responseJSONObject.getString("response")
                        // OK, in any letter case, refreshes the image, reports RESULT_OK and
                        // notifies local receivers. ER shows the server text only. Other values
                        // leave the screen unchanged apart from the reset below.
                        if ("OK".equals(responseJSONObject.getString("status"), true)) {
                            Toast.makeText(this@ProfileImageActivity, message, Toast.LENGTH_SHORT).show()
                            SetProfileImage.setProfileImageWithGlide(this@ProfileImageActivity, findViewById(R.id.profile_image), false)
                            setResult(RESULT_OK)
                            LocalBroadcastManager.getInstance(this@ProfileImageActivity).sendBroadcast(Intent("PROFILE_IMAGE_UPDATED_EVENT"))

                        } else if ("ER".equals(responseJSONObject.getString("status"), true)) {
                            Toast.makeText(this@ProfileImageActivity, message, Toast.LENGTH_SHORT).show()
                        }

                        // Shared reset for every parsed reply, so the user can try again after an
                        // ER status.
                        findViewById<ProgressBar>(R.id.circular_progress_bar)?.visibility = View.GONE
                        findViewById<RSPButton>(R.id.edit_btn)?.visibility = View.VISIBLE
                        isProfileImageUploadComplete = true

                    } catch (exc: JSONException) {
                        exc.printStackTrace()
                        findViewById<ProgressBar>(R.id.circular_progress_bar)?.visibility = View.GONE
                        findViewById<RSPButton>(R.id.edit_btn)?.visibility = View.VISIBLE
                        isProfileImageUploadComplete = true
                    }
                }

                // Unlike the success path, this ignores the message and only restores the edit
                // button and the flag.
                override fun onFailure(errorMsg: String, flag: Boolean) {
                    findViewById<ProgressBar>(R.id.circular_progress_bar)?.visibility = View.GONE
                    findViewById<RSPButton>(R.id.edit_btn)?.visibility = View.VISIBLE
                    isProfileImageUploadComplete = true
                }
            }
            // This call returns before the server answers. The flag set false by onActivityResult
            // stays false until a callback fires.
            RSPNetworkAdapter.asyncMultipartRequest(this, url, 1280, fileMap, paramsMap, httpCallback, networkHelper)
        } catch (e: Exception) {
            // Any exception while preparing the request, including an unset networkHelper, ends
            // here and restores the idle state at once.
            e.printStackTrace()
            findViewById<ProgressBar>(R.id.circular_progress_bar)?.visibility = View.GONE
            findViewById<RSPButton>(R.id.edit_btn)?.visibility = View.VISIBLE
            isProfileImageUploadComplete = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A non-OK result or another request code is ignored.
        if (resultCode == RESULT_OK && requestCode == 66) {
            try {
                // If data is null or lacks outputList, this throws. Nothing below runs, so the
                // screen keeps its idle state.
                val selectedList: ArrayList<String> = data?.getSerializableExtra("outputList") as ArrayList<String>
                val attachmentList: ArrayList<AttachmentModel> = ArrayList(0)
                if (selectedList.isNotEmpty()) {
                    for (filePath in selectedList) {
                        val file: File = File(filePath)
                        val model: AttachmentModel = AttachmentModel()
                        model.fileKey = file.absolutePath
                        model.name = file.name
                        attachmentList.add(model)
                    }
                }

                // This must come before updateProfileImage, whose callbacks undo it when the
                // upload ends.
                findViewById<RSPButton>(R.id.edit_btn)?.visibility = View.GONE
                findViewById<ProgressBar>(R.id.circular_progress_bar)?.visibility = View.VISIBLE
                isProfileImageUploadComplete = false
                updateProfileImage(attachmentList)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_image)

        // Gives the image view a height equal to getOrientationWidth, the smaller screen
        // dimension.
        findViewById<RSPButton>(R.id.profile_image)?.height = getOrientationWidth()

        val bundle: Bundle? = intent?.extras
        title = bundle?.getString("TITLE")


        initToolbar()

        // initToolbar has just made the edit button visible. This overrides that when the shared
        // flag says an earlier instance's upload has not finished.
        if (isProfileImageUploadComplete) {
            findViewById<RSPButton>(R.id.edit_btn)?.visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.circular_progress_bar)?.visibility = View.GONE
        } else {
            findViewById<RSPButton>(R.id.edit_btn)?.visibility = View.GONE
            findViewById<ProgressBar>(R.id.circular_progress_bar)?.visibility = View.VISIBLE
        }
    }
}
