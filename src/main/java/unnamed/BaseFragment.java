package unnamed;

public class BaseFragment extends WordVoiceFragment {
}
