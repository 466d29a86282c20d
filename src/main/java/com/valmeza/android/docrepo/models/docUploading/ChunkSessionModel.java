/*
 * Holds a server reply made of a status string and a response object that carries a chunk session
 * string, as parsed by Gson.
 */
package com.valmeza.android.docrepo.models.docUploading;

import com.google.gson.annotations.SerializedName;

public class ChunkSessionModel {
    @SerializedName("response")
    private ChunkSessionResponse response;
    @SerializedName("status")
    private String status;

    /**
     * Null when the reply JSON had no response object, so check it before reading the session.
     */
    public ChunkSessionResponse getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(ChunkSessionResponse response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * This is a non-static inner class that Gson fills while parsing the outer reply. Its session
     * string is null when the reply carried none.
     */
    public class ChunkSessionResponse {
        @SerializedName("chunkSession")
        private String chunkSession;

        public String getChunkSession() {
            return chunkSession;
        }

        public void setChunkSession(String chunkSession) {
            this.chunkSession = chunkSession;
        }
    }
}
