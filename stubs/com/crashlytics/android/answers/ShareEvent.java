// Stand-in for the analytics service's share event.
package com.crashlytics.android.answers;

/**
 * Lacks the library's putMethod and putContentType setters.
 */
public class ShareEvent extends AnswersEvent<ShareEvent> {

    public ShareEvent() {
        super("Share");
    }

    public ShareEvent putContentId(String id) {
        return put("contentId", id);
    }

    public ShareEvent putContentName(String name) {
        return put("contentName", name);
    }

    public ShareEvent putCustomAttribute(String key, String value) {
        return put(key, value);
    }
}
