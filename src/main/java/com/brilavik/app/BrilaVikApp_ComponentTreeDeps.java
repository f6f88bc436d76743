/*
 * Declares an empty final class with no fields or methods.
 */
package com.brilavik.app;

public final class BrilaVikApp_ComponentTreeDeps {
}
