// Opens the URL given as the first argument and prints the page's HTML.
var system = require('system');
var page = require('webpage').create();

page.open(system.args[1], function (status) {
    console.log(page.content);
    phantom.exit(status === 'success' ? 0 : 1);
});
