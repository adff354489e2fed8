/*
 * Holds title, content and template strings through package-private accessors; each is null until
 * set, and values are stored unchecked.
 */
package com.example.jokecaptionlib;

class JokeCaptionJsonInfo {
    private String title;
    private String content;
    private String template;

    final String getTemplate() {
        return template;
    }

    final void setTemplate(String template) {
        this.template = template;
    }

    final void setContent(String content) {
        this.content = content;
    }

    final String getContent() {
        return content;
    }

    final String getTitle() {
        return title;
    }

    final void setTitle(String title) {
        this.title = title;
    }
}
