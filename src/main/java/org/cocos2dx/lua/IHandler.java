/*
 * A Java handler that the Lua side reaches through AppInterface.call by its function name.
 */
package org.cocos2dx.lua;

interface IHandler {
    String handle(AppInterface app, String fun, String arg, String key) throws Exception;
}
