/*
 * Wraps the server's category option list: an ordered array of option id strings plus a map from
 * those strings to CategoryOption. getFirstOption and getSelectedOption both look options up in
 * the map by string key and use the array's first id as the default. When the response body is
 * absent, the list and map getters return new empty containers instead of null. Fields inside a
 * present response may still be null.
 */
package com.valmeza.android.docrepo.models.navigationoptions;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CategoryOptionResponse extends RSPServerResponse implements Option {

    @SerializedName("response")
    private OptionResponse optionResponse;


    /**
     * Returns null when the response, id array or map is missing or empty, or when the first id
     * has no map entry.
     */
    public CategoryOption getFirstOption() {
        CategoryOption option = null;
        if (optionResponse != null && optionResponse.optIdArr != null
                && !optionResponse.optIdArr.isEmpty() && getOptionMap() != null
                && !getOptionMap().isEmpty()) {
            String optionId = getOptIdArr().get(0);
            option = getOptionMap().get(optionId);
        }
        return option;
    }

    public class OptionResponse implements Serializable {

        @SerializedName("optIdArr")
        private List<String> optIdArr;
        @SerializedName("optMap")
        private LinkedHashMap<String, CategoryOption> optionMap;


        public void setOptIdArr(List<String> optIdArr) {
            this.optIdArr = optIdArr;
        }
    }

    public List<String> getOptIdArr() {
        if (optionResponse == null)
            return new ArrayList<>(0);
        return optionResponse.optIdArr;
    }

    public LinkedHashMap<String, CategoryOption> getOptionMap() {
        if (optionResponse == null)
            return new LinkedHashMap<>(0);
        return optionResponse.optionMap;
    }

    public OptionResponse getOptionResponse() {
        return optionResponse;
    }

    // Falls back to the first option when the given id is not in the map
    public CategoryOption getSelectedOption(int optionId) {
        CategoryOption option = null;
        if (optionResponse != null && optionResponse.optIdArr != null
                && !optionResponse.optIdArr.isEmpty() && getOptionMap() != null
                && !getOptionMap().isEmpty()) {
            // Map keys are strings, so the int is converted; optionId 7 looks up "7", and if that
            // is missing the entry for the array's first id is used, which may itself be null.
            option = getOptionMap().get(String.valueOf(optionId));

            if (option == null) option = getOptionMap().get(optionResponse.optIdArr.get(0));
        }
        return option;
    }

    /**
     * Creates the inner response on demand so the map can be set without server data; optIdArr
     * then stays null, so getFirstOption and getSelectedOption keep returning null until it is
     * set.
     */
    public void setOptionMap(LinkedHashMap<String, CategoryOption> optionMap) {
        if (this.optionResponse == null)
            this.optionResponse = new OptionResponse();
        this.optionResponse.optionMap = optionMap;
    }

}
