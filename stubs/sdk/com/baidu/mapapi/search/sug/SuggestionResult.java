// Stand-in for Baidu search SDK's SuggestionResult: the suggested place names (null when none).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {
    private List<SuggestionInfo> suggestions;

    SuggestionResult(List<String> keys) {
        if (keys.isEmpty()) {
            error = ERRORNO.RESULT_NOT_FOUND;
            return;
        }
        suggestions = new ArrayList<SuggestionInfo>();
        for (String key : keys) {
            SuggestionInfo info = new SuggestionInfo();
            info.key = key;
            suggestions.add(info);
        }
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    public static class SuggestionInfo {
        public String key;
    }
}
