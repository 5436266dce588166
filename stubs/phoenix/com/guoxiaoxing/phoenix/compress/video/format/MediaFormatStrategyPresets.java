// Stand-in for the Phoenix video compressor (com.github.guoxiaoxing:phoenix), not served here:
// the output formats the callers pick from; as nothing is transcoded, they carry no settings.
package com.guoxiaoxing.phoenix.compress.video.format;

public final class MediaFormatStrategyPresets {
    private MediaFormatStrategyPresets() {
    }

    public static MediaFormatStrategy createAndroid720pStrategy() {
        return new MediaFormatStrategy() {
        };
    }

    public static MediaFormatStrategy createAndroid480pFormatStrategy() {
        return new MediaFormatStrategy() {
        };
    }
}
