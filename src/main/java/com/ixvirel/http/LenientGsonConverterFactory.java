package com.ixvirel.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Turns the unwrapped data (see ResponseInterceptor) into the declared result: a String as the
 * body's text, anything else through a lenient Gson. Empty data, or data that does not fit the
 * declared type, gives null. ResponseBody results are left to Retrofit's own converter.
 */
public class LenientGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private LenientGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static LenientGsonConverterFactory create() {
        return new LenientGsonConverterFactory(new GsonBuilder().setLenient().create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        if (type == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody body) throws IOException {
                    String text = body.string();
                    return text.isEmpty() ? null : text;
                }
            };
        }
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                String text = body.string();
                if (text.trim().isEmpty()) {
                    return null;
                }
                JsonReader reader = gson.newJsonReader(new StringReader(text));
                try {
                    return adapter.read(reader);
                } catch (JsonParseException | IllegalStateException mismatched) {
                    return null;
                }
            }
        };
    }
}
