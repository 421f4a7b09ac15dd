// Stand-in for the JPush push SDK (not available here): the alias callback the app hands to setAlias.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
