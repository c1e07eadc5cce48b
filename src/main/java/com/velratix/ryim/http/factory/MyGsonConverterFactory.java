/*
 * Declares a public class in the factory package with no members.
 */
package com.velratix.ryim.http.factory;

public class MyGsonConverterFactory{
}
