/*
 * Listens for the install-referrer broadcast and, when it carries a regcode extra, passes that
 * value to AccountValidator.updateRegistrationCode; any other action, a null intent or a missing
 * extra leaves the registration code unchanged.
 */
package com.valmeza.android.docrepo.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.validators.AccountValidator

class InstallQrCodeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        LibLogger.d("InstallQrCodeReceiver", "onReceive")
        val action = intent?.action
        if (action != null) {
            when (action) {
                "com.android.vending.INSTALL_REFERRER" -> {
                    val qrCode = intent?.getStringExtra("regcode")
                    val accountValidator = AccountValidator(context)
                    if (qrCode != null) accountValidator.updateRegistrationCode(qrCode)
                }
            }
        }
    }

}
