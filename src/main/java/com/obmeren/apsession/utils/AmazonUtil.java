/*
 * Builds an S3 client with the fixed keys below, aimed at the default endpoint or, when one is
 * configured, at BuildVars.SERVER_URL.
 */
package com.obmeren.apsession.utils;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

public class AmazonUtil {

    // No real keys ship with the app; these only give the SDK something to sign requests with.
    private static final String ACCESS_KEY = "apsession-local";
    private static final String SECRET_KEY = "apsession-local";

    /**
     * Returns a client for image uploads. putObject blocks, so call it off the main thread. With
     * BuildVars.SERVER_URL set, requests go to that server as "/bucket/key" paths instead of S3.
     */
    public static AmazonS3 getS3Client(Context context) {
        // A new client on every call; nothing here caches or shares one.
        AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(ACCESS_KEY, SECRET_KEY));
        // An empty SERVER_URL leaves the SDK's default endpoint and options in place.
        if (!BuildVars.SERVER_URL.isEmpty()) {
            s3Client.setEndpoint(BuildVars.SERVER_URL);
            // The local server need not answer with an MD5 ETag, so that check is off.
            s3Client.setS3ClientOptions(S3ClientOptions.builder()
                    .setPathStyleAccess(true)
                    .skipContentMd5Check(true)
                    .build());
        }
        return s3Client;
    }
}
