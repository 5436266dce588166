// Stand-in for the Phoenix video compressor (com.github.guoxiaoxing:phoenix), not served here:
// the output format a transcode aims at (a type only here: nothing is transcoded).
package com.guoxiaoxing.phoenix.compress.video.format;

public interface MediaFormatStrategy {
}
