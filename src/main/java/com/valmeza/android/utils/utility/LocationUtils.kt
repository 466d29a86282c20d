/*
 * Decides whether the device lies within a stored radius of a reference point and reports the
 * answer through CurrentLocationListener. getLastLocation stores the context, checks permissions
 * and providers, then asks the fused client for its cached location. If nothing is cached, it
 * saves the flag and listener in shared fields and requests one fresh update, whose callback
 * finishes the check. Without permissions it requests them, and with providers off it opens
 * location settings; in both cases the listener is not called for that request.
 */
package com.valmeza.android.utils.utility

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData

import kotlin.jvm.internal.Ref

object LocationUtils {
    /**
     * Set by getLastLocation and read by the other helpers, so calling checkPermissions or
     * requestNewLocationData before it throws, because a lateinit property is still uninitialised.
     */
    lateinit var mContext: Context
    /**
     * Client used to retrieve the user's current location through google play services
     */

    var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Request code sent with the permission request, so the permission result can be matched to
     * it.
     */
    val PERMISSION_ID: Int = 44

    // The request that waits for a fresh location when the device has no cached one.
    private var pendingStoreWalk = false
    /**
     * Only one pending request is held, so a second call that also lacks a cached location
     * replaces the earlier listener and flag before the update arrives.
     */
    private var pendingCallBack: CurrentLocationListener? = null

    /**
     * Method to check if the device's location providers are enabled or not
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager: LocationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }


    @SuppressLint("MissingPermission")
    internal fun requestNewLocationData() {
        var mLocationRequest = LocationRequest()
        mLocationRequest.setPriority(100)
        // Zero intervals with a single update ask for one fix as soon as possible, after which
        // updates stop.
        mLocationRequest.setInterval(0)
        mLocationRequest.setFastestInterval(0)
        mLocationRequest.setNumUpdates(1)
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext)
        // Results are delivered on the calling thread's looper to mLocationCallback, which
        // completes the pending geofence check.
        mFusedLocationClient?.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper())
    }
    private val mLocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            var mLastLocation: Location? = locationResult.lastLocation
            RflxLoggerUtil.d("CurrentLocation ", "Lattitude : " + mLastLocation?.latitude + " and Longitude : " + mLastLocation?.longitude)
            val callBack = pendingCallBack
            // Nothing is reported if the result has no location or no listener waits. The listener
            // is cleared before use, so a repeated result cannot report twice.
            if (mLastLocation != null && callBack != null) {
                pendingCallBack = null
                isUserInGeoFence(pendingStoreWalk, mLastLocation, callBack)
            }
        }
    }

    /**
     * Method to request user's location permissions
     */
    private fun requestPermissions() {
        // The cast requires the stored context to be an Activity; any other context fails here.
        ActivityCompat.requestPermissions(mContext as Activity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSION_ID)
    }

    /**
     * Method to check the permissions already granted or not
     */
    fun checkPermissions(): Boolean {
        // Both coarse and fine permissions must be granted: coarse is checked first and fine
        // decides the result.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        }
        return false
    }

    @SuppressLint("MissingPermission")
    fun getLastLocation(context: Context, isStoreWalk: Boolean, callBack: CurrentLocationListener) {
        // Mutable holder so the completion listener can store the location it receives.
        val deviceCurrentLocation: Ref.ObjectRef<Location?> = Ref.ObjectRef<Location?>()
        mContext = context
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext)
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                mFusedLocationClient?.lastLocation?.addOnCompleteListener(object : com.google.android.gms.tasks.OnCompleteListener<Location> {
                    override fun onComplete(task: Task<Location>) {
                        // A failed task is treated the same as an empty cache and leads to a fresh
                        // request.
                        deviceCurrentLocation.element = if (task.isSuccessful) task.result else null
                        // When no location is returned, fresh location data is requested and the
                        // geofence check runs when it arrives.
                        if (deviceCurrentLocation.element == null) {
                            pendingStoreWalk = isStoreWalk
                            pendingCallBack = callBack
                            requestNewLocationData()
                        } else {
                            isUserInGeoFence(isStoreWalk, deviceCurrentLocation.element!!, callBack)
                        }
                    }
                })
            } else {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                mContext.startActivity(intent)
            }
        } else {
            requestPermissions()
        }
    }

    @SuppressLint("MissingPermission")
    fun isUserInGeoFence(isStoreWalk: Boolean, deviceCurrentLocation: Location, callBack: CurrentLocationListener) {
        // Reference point built from stored coordinates: one set of keys when isStoreWalk is true,
        // another otherwise, with the matching threshold read below.
        val StoreUnitLocation = Location("StoreUnitLocation")
        if (isStoreWalk) {
            StoreUnitLocation.longitude = GlobalData.getInstance().getFloat("173").toDouble()
            StoreUnitLocation.latitude = GlobalData.getInstance().getFloat("172").toDouble()
        } else {
            StoreUnitLocation.longitude = GlobalData.getInstance().getFloat("60").toDouble()
            StoreUnitLocation.latitude = GlobalData.getInstance().getFloat("59").toDouble()
        }
        val thresHoldValue = if (isStoreWalk) GlobalData.getInstance().getFloat("174") else GlobalData.getInstance().getFloat("61")

        // Straight-line distance in metres. For example, 120 m with a threshold of 100 reports
        // false, and exactly 100 also reports false because the comparison is strict.
        val distanceBetweenTwoPoints = deviceCurrentLocation.distanceTo(StoreUnitLocation)
        RflxLoggerUtil.d("Distance between Device and unit : ", distanceBetweenTwoPoints.toString())
        callBack.onCurrentLocationFound(distanceBetweenTwoPoints < thresHoldValue)
    }

    /**
     * Receives true only when the measured distance is below the stored threshold.
     */
    interface CurrentLocationListener {
        fun onCurrentLocationFound(isInGeoFence: Boolean)
    }
}
