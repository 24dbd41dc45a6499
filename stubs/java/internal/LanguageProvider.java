// Stand-in for the push library's provider of the device language.
package internal;

public interface LanguageProvider {
    String getLanguage();
}
