package anrinfo;

/**
 * What the lookup of a process's last exit record found: no record (NoExitInfo), a system too old
 * to keep records (UnsupportedExitInfo), an ANR exit (DiagnosisExitInfo) or an exit of another
 * reason (GeneralExitInfo). The exit info fetcher caches one of these per process.
 */
public interface ANRTypeListener {
}
