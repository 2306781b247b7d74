package com.privenex.uxcontrol.uicontrol;

import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.ArrayList;
import java.util.List;

/** Records the commands a dialog or unit sends, as the screens that register with them do. */
public class CommandLog implements UiUnitView.OnCommandListener {
    public final List<UiEnum.EUnitCommand> commands = new ArrayList<>();
    public final List<Object[]> args = new ArrayList<>();

    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
        commands.add(a_eCommand);
        args.add(a_aoArgs);
    }
}
