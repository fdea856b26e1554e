// The shrunk name(s) under which R8-merged library code in app.support.TaskRunner refers to the app's AppUtils (its createHttpClient makes the suggestion client).
package net

typealias ClientFactory = utils.AppUtils
