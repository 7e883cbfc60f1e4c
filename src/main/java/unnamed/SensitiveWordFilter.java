/*
 * Checks text against a list of Base64-encoded blocked words by decoding each word and testing for
 * a substring match. On the first non-empty check, extra encoded words are fetched once from
 * MainApiHelper as JSON and appended to the same list.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 敏感词过滤工具
 */
public final class SensitiveWordFilter {

    /**
     * 黑名单词集合
     */
    private final static List<String> wordList;

    /**
     * Base64 编码的过滤词
     */
    private static String[] encodedWords =
            {"5oq15Yi25pq05pS/77yM6L+Y5oiR6Ieq55Sx77yB5rCR5Li76Iez5LiK77yM54us6KOB6ICF5L2g5aaI5q275LqG",
                    "5q2k55Sf5ZCO5oKU6LiP5YWl56eN6Iqx5a6277yM5p2l5LiW5Yaw5bKb55Ge5aOr5Yqg5ou/5aSn",
                    "5oq15Yi25pq05pS/",
                    "54us6KOB6ICF"};


    static {
        // The list is a mutable copy so the remote words can be added to it.
        wordList = new ArrayList<>(Arrays.asList(encodedWords));
    }

    /**
     * 判断输入的是否是敏感词汇
     *
     * @return 如果命中了本地或主程序下发的黑名单,则返回true, 否则返回false
     */
    public static boolean isSensitive(String content) {
        Logger2.logDebug("SensitiveWordUtils", "check intercept word: " + content);
        // Empty or null input returns false before the remote list is loaded.
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        loadRemoteWords();

        for (String word : wordList) {
            try {
                // Words are stored encoded and decoded on every check; a word that fails to decode
                // is logged and skipped rather than ending the scan.
                String wordStr = new String(Base64.decode(word.getBytes("UTF-8"), Base64.DEFAULT));
                // Any decoded word contained anywhere in content is a hit, so a short word also
                // matches inside longer text.
                if (!TextUtils.isEmpty(wordStr) && content.contains(wordStr)) {
                    return true;
                }
            } catch (Throwable x) {
                Logger2.logWarn("SensitiveWordUtils", "sensitive word decode error: " + x.getMessage());
            }
        }
        return false;
    }


    /**
     * 从主程序动态加载黑名单
     */
    private static boolean loaded;

    private static void loadRemoteWords() {
        // 只加载一次
        if (loaded) return;
        // The flag is set before the fetch, so an empty or unparsable response is not fetched
        // again in this process.
        loaded = true;

        String blacklistString = MainApiHelper.getBarBlist();

        // MainApiHelper.getBarBlist returns null when its reflection lookup or call fails, which
        // ends loading here.
        if (TextUtils.isEmpty(blacklistString)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(blacklistString);
            JSONArray blacklist = json.optJSONArray("data");
            if (blacklist != null && blacklist.length() > 0) {
                for (int i = 0; i < blacklist.length(); i++) {
                    // Remote entries go in as strings without decoding, so they are decoded as
                    // Base64 like the built-in words on each check.
                    wordList.add(blacklist.get(i).toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
