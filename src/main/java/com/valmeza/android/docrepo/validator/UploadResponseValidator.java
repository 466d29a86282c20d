/*
 * Checks an upload response and returns the message of the first check that fails, or null when
 * every check passes. The checks run in order: a null response gets a fixed text and an empty file
 * name gets DOCUMENT_NAME_ERR. A type "F" (any case) with expiry enabled but no expiry date gets
 * PLEASE_SELECT and EXPIRY_DATE joined. A type "F" upload that is neither a copy nor an edit and
 * has no local path gets FILE_CHOOSE_ERR. Messages are resolved through the held context, which
 * setContext can replace.
 */
package com.valmeza.android.docrepo.validator;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse;

import kotlin.text.StringsKt;

public final class UploadResponseValidator {

    /**
     * Used only to resolve string resources; when it is null, the file-name and file-choice checks
     * return null instead of a message.
     */
    private Context context;

    public UploadResponseValidator(Context context){
        this.context = context;
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }
    /**
     * Example: a type "f" response that is neither copy nor edit, has expiry disabled and an empty
     * local path passes the expiry check and gets FILE_CHOOSE_ERR.
     */
    public final String validateResponse(UploadDocumentResponse documentResponse) {
         String message = null;
        if (documentResponse == null) {
            return "Document Response is not initialized";
        } else if (TextUtils.isEmpty(documentResponse.getFileName())) {
            Context ctx = this.context;
            if (ctx != null) {
                message = ctx.getString(R.string.DOCUMENT_NAME_ERR);
            }
        } else if (!StringsKt.equals("F", documentResponse.getType(), true) || !TextUtils.isEmpty(documentResponse.getExpiryDate())
                || !documentResponse.isExpiryEnable()) {
            // Reached only when the expiry check passes, so a non-"F" type or any copy or edit
            // response ends here with a null result.
            if (!documentResponse.isForCopy() && StringsKt.equals("F", documentResponse.getType(), true) && !documentResponse.isForEdit() && TextUtils.isEmpty(documentResponse.getLocalFilePath())) {
                Context ctx = this.context;
                if (ctx != null) {
                    message = ctx.getString(R.string.FILE_CHOOSE_ERR);
                }
            }
        } else {
            // Reached when the f.b check on "F" holds, expiry is enabled and the expiry date is
            // empty. The message is two string resources joined by a space.
            StringBuilder builder = new StringBuilder();
            Context ctx = this.context;
            builder = builder.append(ctx != null ? ctx.getString(R.string.PLEASE_SELECT) : null).append(' ');
            ctx = this.context;
            message = ctx != null ? ctx.getString(R.string.EXPIRY_DATE) : null;
            return builder.append(message).toString();
        }
        return message;
    }

}
