/*
 * Wraps a server response whose "response" object carries a list of execution level strings. It
 * exposes that list directly rather than the wrapper object.
 */
package com.valmeza.android.docrepo.models.configdata;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.io.Serializable;
import java.util.List;

public class ExecutionLevelResp extends RSPServerResponse {

    @SerializedName("response")
    private ExecutionLevel response;


    /**
     * Returns null when the response object was absent from the JSON; otherwise returns its list,
     * which may itself be null.
     */
    public List<String> getResponse() {
        if(response != null) {
            return response.getExecutionLevel();
        } else {
            return null;
        }
    }

    /**
     * Stores the list only into an existing wrapper and never creates one, so on an instance with
     * no parsed response this call has no effect.
     */
    public void setResponse(List<String> response) {
        if(this.response != null) {
            this.response.setExecutionLevel(response);
        }
    }

    /**
     * This is a non-static inner class that Gson fills while parsing. Its accessors are
     * package-private, so outside code reaches the list only through the outer class.
     */
    public class ExecutionLevel implements Serializable {
        @SerializedName("executionLevel")
        private List<String> executionLevel;

        List<String> getExecutionLevel() {
            return executionLevel;
        }

        void setExecutionLevel(List<String> executionLevel) {
            this.executionLevel = executionLevel;
        }
    }
}
