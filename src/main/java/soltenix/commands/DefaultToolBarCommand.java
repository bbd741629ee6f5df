/*
 * Command run by the desktop's Reset button; executing it asks the MainFrame singleton to restore
 * its default toolbar.
 */
package soltenix.commands;

import iras.commands.Command;

import talriro.MainFrame;

public class DefaultToolBarCommand extends Command {

    public DefaultToolBarCommand() {
    }

    @Override
    public void execute() {
        MainFrame.instance().setDefaultToolbar();
    }

    @Override
    public String getDescription() {
        return "Reset toolbar configuration";
    }

}
