/*
 * Schedules session timing alarms: setAlarm arms two RTC_WAKEUP broadcasts to
 * SessionEventReceiver, a check at five minutes and an expiry at seven, and stores the expiry time
 * in AccountValidator. cancelAlarm cancels both and stores -1. The alarms are told apart only by
 * their request codes, 2222 and 1111, with the same action, so both methods must keep these in
 * step. FLAG_CANCEL_CURRENT makes each setAlarm call replace any earlier pending alarms, which
 * restarts both timers.
 */
package com.valmeza.android.utils.accountmanger

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.valmeza.android.account.managers.validators.AccountValidator

import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit

/*
 * Manages the application-wide session time
 */
object AccountSessionManager {
    /**
     * Request code for the five-minute check alarm.
     */
    private const val SESSION_CHK_TIME_BROADCAST = 2222
    /**
     * Arms the check and expiry alarms and records the session expiry time in the account validator
     */
    @Throws(UnsupportedEncodingException::class)
    fun setAlarm(context: Context) {
        // Without an AlarmManager nothing is scheduled and the validator's expiry stays unchanged.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
             ?: return

        // Called at time T in milliseconds, the check fires at T+300000 and the expiry at
        // T+420000.
        var interval: Long = TimeUnit.MINUTES.toMillis(5)
        var sessionInterval: Long = TimeUnit.MINUTES.toMillis(7)

        // First check, five minutes from now
        var alarmTime = System.currentTimeMillis() + interval
        val broadcastIntent = Intent(context, SessionEventReceiver::class.java)
        broadcastIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        broadcastIntent.action = "SESSION_CHECK"
        // Extras take no part in Intent matching, so cancelAlarm finds this alarm with a bare
        // intent.
        broadcastIntent.putExtra("CHK", "")
        broadcastIntent.putExtra("TIME", alarmTime)
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, PendingIntent.getBroadcast(context, SESSION_CHK_TIME_BROADCAST, broadcastIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT))

        // Session expiry, seven minutes from now
        alarmTime = System.currentTimeMillis() + sessionInterval
        val sessionBroadcastIntent = Intent(context, SessionEventReceiver::class.java)
        sessionBroadcastIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        sessionBroadcastIntent.action = "SESSION_CHECK"
        // Request code 1111 keeps this alarm apart from the check alarm, although both intents
        // share component and action; alarmTime now holds the expiry time that the validator
        // receives below.
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, PendingIntent.getBroadcast(context, SESSION_TIME_BROADCAST, sessionBroadcastIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT))

        // Update the validator
        AccountValidator(context).updateExpiresOn(alarmTime)
    }

    /**
     * Request code for the seven-minute expiry alarm; object members resolve regardless of order,
     * so setAlarm can use it above.
     */
    private const val SESSION_TIME_BROADCAST = 1111

    /**
     * Cancel Alarm with all scheduled broadcast
     */
    @Throws(UnsupportedEncodingException::class)
    fun cancelAlarm(context: Context) {
        val intent = Intent(context, SessionEventReceiver::class.java)
        // Same action as the armed broadcasts: a PendingIntent matches only on an equal Intent.
        intent.action = "SESSION_CHECK"
        // Without FLAG_NO_CREATE, getBroadcast creates a matching PendingIntent when none exists,
        // so cancelling works whether or not alarms are armed.
        val sessionPendingIntent = PendingIntent.getBroadcast(context, SESSION_TIME_BROADCAST, intent, PendingIntent.FLAG_IMMUTABLE)
        val checkPendingIntent = PendingIntent.getBroadcast(context, SESSION_CHK_TIME_BROADCAST, intent, PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        if (alarmManager != null) {
            alarmManager.cancel(checkPendingIntent)
        }
        if (alarmManager != null) {
            alarmManager.cancel(sessionPendingIntent)
        }

        // Passes -1 as the expiry, a value that no timestamp from setAlarm can take.
        AccountValidator(context).updateExpiresOn(-1)

    }
}
