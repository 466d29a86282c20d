/*
 * Gson-mapped folder option reply holding an ordered array of id strings and a map from those
 * strings to FolderOption. Both getters return new empty containers when the response body is
 * missing. Otherwise they return the inner fields as stored, which may be null.
 */
package com.valmeza.android.docrepo.models.navigationoptions;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FolderOptionResponse  extends RSPServerResponse implements Option {

    @SerializedName("response")
    private OptionResponse response;

    public class OptionResponse implements Serializable {

        @SerializedName("optIdArr")
        private List<String> optIdArr;
        @SerializedName("optMap")
        private LinkedHashMap<String, FolderOption> optionMap;

        public void setOptIdArr(List<String> optIdArr) {
            this.optIdArr = optIdArr;
        }

        public void setOptionMap(LinkedHashMap<String, FolderOption> optionMap) {
            this.optionMap = optionMap;
        }
    }


    public List<String> getOptIdArr() {
        if (response == null)
            return new ArrayList<>(0);

        // A present response does not guarantee a list; a body without optIdArr yields null here.
        return response.optIdArr;
    }

    public LinkedHashMap<String, FolderOption> getOptionMap() {
        if (response == null)
            return new LinkedHashMap<>(0);

        // Same rule as above: a body without optMap yields null.
        return response.optionMap;
    }

    public OptionResponse getResponse() {
        return response;
    }
}
